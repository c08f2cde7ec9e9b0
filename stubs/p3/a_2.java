/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package p3;

/**
 * A chat message.
 */
public class a_2 {
}
