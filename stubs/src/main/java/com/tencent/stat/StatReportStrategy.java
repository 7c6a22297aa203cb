package com.tencent.stat;

/**
 * Stand-in for the MTA statistics SDK's report strategy enum, StatReportStrategy (not served).
 */
public enum StatReportStrategy {
    INSTANT
}
