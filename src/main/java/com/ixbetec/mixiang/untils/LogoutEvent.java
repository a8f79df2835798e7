package com.ixbetec.mixiang.untils;

/** Posted on EventBus when the account signs out. */
public class LogoutEvent {
}
