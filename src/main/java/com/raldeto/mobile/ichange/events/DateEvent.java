package com.raldeto.mobile.ichange.events;

import java.util.Date;

/**
 * Holds the date picked in the date picker, fixed at construction.
 */
public class DateEvent {
    private Date date;

    public DateEvent(Date date) {
        // The Date is kept by reference; changing it later changes what subscribers read.
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
