/*
 * Serializable holder of one message of the day: an id, the text, and a start and end date. It
 * only stores these values and does not check whether any date falls within the range.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;
import java.util.Date;

/** One message of the day: its id, text and the dates it shows between (no end date: open-ended). */
public class MOTDMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set.
     */
    private int id;
    private String text;
    private Date startDate;
    private Date endDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }


}
