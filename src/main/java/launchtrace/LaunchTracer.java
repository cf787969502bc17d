package launchtrace;

import log.Logger;

/** Traces the launch: the page's paint times, reported to the log once FMP is known. */
public final class LaunchTracer {
    private static final LaunchTracer INSTANCE = new LaunchTracer();
    private final PaintTimes paintTimes = new PaintTimes();

    public static LaunchTracer getInstance() {
        return INSTANCE;
    }

    public PaintTimes getPaintTimes() {
        return paintTimes;
    }

    /** Paint timestamps in ms. */
    public static class PaintTimes {
        private long fcp;
        private long firstImagePaint;
        private long firstTextPaint;

        public void setFcp(long time) {
            fcp = time;
        }

        public void setFirstImagePaint(long time) {
            firstImagePaint = time;
        }

        public void setFirstTextPaint(long time) {
            firstTextPaint = time;
        }

        /** Reports the trace with FMP, the last paint time. */
        public void setFmp(long time) {
            Logger.d("LaunchTracer", "fcp=" + fcp + " text=" + firstTextPaint + " image=" + firstImagePaint
                    + " fmp=" + time);
        }
    }
}
