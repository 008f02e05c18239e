/*
 * Measures time since construction: the constructor takes a start reading and elapsedTime
 * subtracts it from a fresh reading taken the same way.
 */
package co.belrabex.hypersnapsdk.helpers;

public class ElapsedTimer {
    private int mode = 1;
    private String unit = "ms";

    long startTime = 0;

    public ElapsedTimer() {
        startTime = currentTime();
    }

    public long currentTime() {
        long time = 0;
        // mode is fixed at 1 and has no setter, so readings come from System.currentTimeMillis and
        // are in milliseconds, matching the unit field.
        switch(mode) {
            case 1:
                time = System.currentTimeMillis();
                break;
            case 2:
                time = System.nanoTime() / 1000;
                break;
            case 3:
                time = System.nanoTime();
                break;
            default:
                time = System.currentTimeMillis();
                break;
        }

        return time;
    }

    public Long elapsedTime() {
        return currentTime() - startTime;
    }
}
