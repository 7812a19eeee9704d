// Stand-in for a shrunk reflection helper (outside code, not served): j(name) wraps the named
// class, d() makes an instance with its no-argument constructor, field b holds the wrapped value.
package h5;

public final class b_2 {
    public final Object b;

    private b_2(Object value) {
        this.b = value;
    }

    public static b_2 j(String className) {
        try {
            return new b_2(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public b_2 d() {
        try {
            java.lang.reflect.Constructor<?> constructor = ((Class<?>) b).getDeclaredConstructor();
            constructor.setAccessible(true);
            return new b_2(constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
