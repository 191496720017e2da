// Stand-in (stubs/) for ButterKnife's Unbinder: what a view binding returns.
package butterknife;

public interface Unbinder {
}
