/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat.models;

/**
 * A chat message.
 */
public class NewMessageModel {
}
