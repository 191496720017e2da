// Stand-in (stubs/) for Volley's Response: its listener interfaces.
package com.a.a;

public class p {
    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(u error);
    }
}
