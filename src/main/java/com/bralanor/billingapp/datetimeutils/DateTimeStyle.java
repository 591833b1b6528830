/*
 * Names the output styles that DateTimeUtils.formatWithStyle accepts.
 */
package com.bralanor.billingapp.datetimeutils;

public enum DateTimeStyle {
    /** Relative to now, as "3 days ago" */
    AGO_FULL_STRING
}
