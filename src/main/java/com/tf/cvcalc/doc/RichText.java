package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.AttributeSet;

/**
 * Text whose characters carry their own font attributes, as typed in the cell editor.
 */
public class RichText {
    /** A run of characters start..end (exclusive) with its attributes. */
    public static class Run {
        public final int start;
        public final int end;
        public final AttributeSet attributes;

        public Run(int start, int end, AttributeSet attributes) {
            this.start = start;
            this.end = end;
            this.attributes = attributes.copyAttributes();
        }
    }

    private final String text;
    private final List<Run> runs = new ArrayList<Run>();

    public RichText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void addRun(int start, int end, AttributeSet attributes) {
        runs.add(new Run(start, end, attributes));
    }

    public List<Run> getRuns() {
        return Collections.unmodifiableList(runs);
    }
}
