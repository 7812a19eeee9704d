// Stands in for a shrunk androidx task class the ad SDK runs after a permission answer; its work
// is not visible from the app, so it runs nothing.
package androidx.emoji2.text;

public final class l_2 implements Runnable {
    public final int a;

    public l_2(int a) {
        this.a = a;
    }

    @Override
    public void run() {
    }
}
