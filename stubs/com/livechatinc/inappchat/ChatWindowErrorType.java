/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

/**
 * The kind of a chat error.
 */
public class ChatWindowErrorType {
}
