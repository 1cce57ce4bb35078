/*
 * Builds one stack-trace string for a throwable and its cause chain. The deepest cause prints
 * first, and each wrapper follows with a " Caused by: " prefix. Frames that a cause's trace shares
 * at its end with the wrapper printed after it are dropped from the cause, and lines are joined
 * with the system line separator.
 */
package com.ixbevia.appbase.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ThrowableUtils {
    private ThrowableUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static final String LINE_SEP = System.getProperty("line.separator");

    public static String getFullStackTrace(Throwable throwable) {
        List<Throwable> ts = new ArrayList<>();
        // The contains check stops at a cause already seen, so a cyclic chain ends. A null
        // throwable leaves the list empty, and the get below then throws
        // IndexOutOfBoundsException.
        while (throwable != null && !ts.contains(throwable)) {
            ts.add(throwable);
            throwable = throwable.getCause();
        }
        int size = ts.size();
        List<String> frames = new ArrayList<>();
        List<String> nextTrace = getStackTraceLines(ts.get(size - 1));
        // Counts down from the deepest cause. For A caused by B, B prints first with its frames
        // minus those shared with A, then " Caused by: A" prints with all of A's frames.
        for (int i = size; --i >= 0; ) {
            List<String> trace = nextTrace;
            if (i != 0) {
                nextTrace = getStackTraceLines(ts.get(i - 1));
                removeCommonFrames(trace, nextTrace);
            }
            if (i == size - 1) {
                frames.add(ts.get(i).toString());
            } else {
                frames.add(" Caused by: " + ts.get(i).toString());
            }
            frames.addAll(trace);
        }
        StringBuilder traceStringBuilder = new StringBuilder();
        for (String s : frames) {
            traceStringBuilder.append(s).append(LINE_SEP);
        }
        return traceStringBuilder.toString();
    }

    /**
     * @param throwable 异常
     * @return 堆栈行
     * @desc 获取堆栈指定异常信息
     */
    private static List<String> getStackTraceLines(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        final String at_prefix = "at";
        // StringTokenizer treats each separator character as its own delimiter and skips empty
        // tokens, so "\r\n" splits cleanly.
        StringTokenizer st = new StringTokenizer(stackTrace, LINE_SEP);
        List<String> lines = new ArrayList<>();
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            int at = line.indexOf(at_prefix);
            // A frame line is one whose text before the first "at" is blank. Lines before the
            // first frame are skipped. The first non-frame line after the frames, such as "... n
            // more" or "Caused by", ends the scan, so only this throwable's own frames are
            // returned.
            if (at != -1 && line.substring(0, at).trim().isEmpty()) {
                lines.add(line);
                continue;
            }
            if (!lines.isEmpty()) {
                break;
            }
        }
        return lines;
    }

    /**
     * 去掉公共的堆栈信息
     */
    private static void removeCommonFrames(List<String> trace1, List<String> trace2) {
        // Positions are paired from the end and walked backwards, so a removal never shifts an
        // index still to be visited. Equal pairs are removed from trace1 only, and the walk
        // continues past unequal pairs: [a, x, m] against [b, y, m] leaves [a, x].
        int trace1Index = trace1.size() - 1;
        int trace2Index = trace2.size() - 1;
        while (trace1Index >= 0 && trace2Index >= 0) {
            String e1 = trace1.get(trace1Index);
            String e2 = trace2.get(trace2Index);
            if (e1.equals(e2)) {
                trace1.remove(trace1Index);
            }
            trace1Index--;
            trace2Index--;
        }
    }
}
