/*
 * Plain mutable holder pairing an integer code with a message string.
 */
package video.model;

public class PlayInfo {
    public int code;
    public String message;
}
