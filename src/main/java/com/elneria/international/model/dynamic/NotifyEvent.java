/*
 * Groups event types: the empty classes carry no data and are told apart by type alone, while
 * RedPointEvent carries four badge flags.
 */
package com.elneria.international.model.dynamic;

public class NotifyEvent {


	public static class LanguageSwitch{

	}

    /**
     * OTA升级信息改变
     */
    public static class OtaUpdateNotify{

    }


	/**
	 * 红点显示状态
	 */
	public class RedPointEvent{
		public boolean showDiscover;
		public boolean showFriend;
		public boolean showFeedback;
		public boolean showMessage;
		/**
		 * Leaves showMessage at false; as a non-static inner class, RedPointEvent needs an
		 * enclosing NotifyEvent instance.
		 */
		public RedPointEvent(boolean showDiscover,boolean showFriend,boolean showFeedback){
			this.showDiscover = showDiscover;
			this.showFriend = showFriend;
			this.showFeedback = showFeedback;
		}
		public RedPointEvent(){
		}

		@Override
		public String toString() {
			return "发现："+showDiscover+" 亲友："+showFriend+" 意见反馈："+showFeedback+"信息："+showMessage;
		}
	}

	public static class HomeLatinButtonStateNotify {

	}
}
