/*
 * Common base for the system request messages, adding nothing to Message.
 */
package com.mm.main.app.schema.IM.SystemMessages;

import com.mm.main.app.schema.IM.Message;

public class SystemMessage extends Message {
}
