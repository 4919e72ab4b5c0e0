// Stand-in for the Alibaba IM SDK: body of a custom message, drawn by the app's chat advice.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
}
