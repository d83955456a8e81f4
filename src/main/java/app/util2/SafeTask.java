/*
 * Base Runnable whose subclasses put work in execute. Any Exception is printed and dropped, while
 * Errors still propagate.
 */
package app.util2;

/**
 * 一旦发生异常，直接丢掉，不继续执行。
 */
public abstract class SafeTask implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public abstract void execute();
}
