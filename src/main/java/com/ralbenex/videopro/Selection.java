/*
 * Mutable holder for a title, content text, a count and a start-to-end range; both ends of the
 * range start at zero.
 */
package com.ralbenex.videopro;

public class Selection {
    private int count = 0;
    private String title, content;
    private int start = 0;
    private int end = 0;

    public int getCount() {
        return count;
    }

    public int getLength() {
        return end - start;
    }

    public String getTitle() {
        return title;
    }
    public String getContent() {
        return content;
    }

    public int getStart() { return start;}
    public int getEnd() { return end;}

    /**
     * A selection exists only when end lies past start. For example, start 3 and end 7 give length
     * 4, while equal ends count as no selection.
     */
    public boolean hasSelection() {
        return end > start;

    }

    public void clearSelection() {
        start = end = 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) { this.title = title;}
    public void setContent(String content) { this.content = content;}

    public void setStart(int start) { this.start = start;}
    public void setEnd(int end) { this.end = end;}
}
