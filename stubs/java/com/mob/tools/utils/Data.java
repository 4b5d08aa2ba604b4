package com.mob.tools.utils;

/**
 * Stand-in for MobTools' Data (not served). The app only builds one inside an upload key, where
 * its default text, class name and hash, makes the key unique.
 */
public class Data {
}
