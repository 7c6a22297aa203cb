package com.tencent.stat;

/**
 * Stand-in for the MTA statistics SDK's report strategy enum (not served), under its shrunk name.
 */
public enum g {
    INSTANT
}
