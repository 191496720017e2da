// Stand-in (stubs/) for the HTTP client's Header: one response header.
package cz.msebera.android.httpclient;

public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
