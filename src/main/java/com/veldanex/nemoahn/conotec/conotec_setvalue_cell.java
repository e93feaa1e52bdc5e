/*
 * Immutable holder for three strings set once in the constructor. The getters only hand them back,
 * so a cell's title, summary and value never change after it is built.
 */
package com.veldanex.nemoahn.conotec;

/**
 * One row of a controller's set-value list: the setting's title, a summary line and its value.
 */
public class conotec_setvalue_cell {
    private final String title;
    private final String summary;
    private final String value;

    public conotec_setvalue_cell(String title, String summary, String value) {
        this.title = title;
        this.summary = summary;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getValue() {
        return value;
    }
}
