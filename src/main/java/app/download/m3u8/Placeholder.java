/*
 * Empty class with no members, fields or methods.
 */
package app.download.m3u8;

public class Placeholder {}
