/*
 * Holds a static, synchronized list of up to five recent face samples. ResultDispatcher adds them,
 * and DetectionTask reads the newest one unless it has expired.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FrameSampleCache {
    private static List<FrameSample> samples = new ArrayList<FrameSample>();
    private static int maxSize = 5;


    /**
     * Inserts after every unexpired sample that started no later than this one, so starts [100,
     * 300] plus 200 give [100, 200, 300]. Expired entries after the break point are left in place.
     * A sixth entry pushes out the sample at index 0.
     */
    public synchronized static void addSample(FrameSample sample) {
        int ix = 0;
        Iterator<FrameSample> itr = samples.iterator();
        while (itr.hasNext()) {
            FrameSample s = itr.next();
            if (s.isExpired()) {
                itr.remove();
            } else if (s.startTime > sample.getStartTime()) {
                // Insert before the first sample that started after the new one
                break;
            } else {
                ix += 1;
            }

        }
        samples.add(ix, sample);
        if (samples.size() > maxSize) {
            samples.remove(0);
        }
    }

    public synchronized static FrameSample latestSample() {
        if (samples.size() == 0) {
            return null;
        }
        FrameSample lastSample = samples.get(samples.size() - 1);
        if(lastSample.isExpired()) {
            return null;
        }
        return lastSample;
    }

    public static class FrameSample {
        private List<Float> points;
        private long startTime;
        private long updateTime;

        public FrameSample(long startTime) {
            this.startTime = startTime;
        }

        public List<Float> getPoints() {
            return points;
        }

        public long getStartTime() {
            return startTime;
        }


        public void setPoints(List<Float> points) {
            this.points = points;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Each getter throws if setPoints was never called.
         */
        public float getFaceLeft(){
            return this.points.get(0);
        }

        public float getFaceTop(){
            return this.points.get(1);
        }

        public float getFaceRight(){
            return this.points.get(2);
        }

        public float getFaceBottom(){
            return this.points.get(3);
        }

        public boolean isExpired() {
            // A sample expires 1.5 s after its last update or 1.7 s after it started; if its
            // update time was never set, it is already expired.
            if ((this.updateTime + 1500 < System.currentTimeMillis()) ||
                    ((this.startTime + 1700) < System.currentTimeMillis())) {
                return true;
            } else {
                return false;
            }
        }
    }
}
