package com.bradeza.xueba_android.domain;

/**
 * EventBus 事件类型; BaseActivity 用 onEvent(Event.ItemListEvent) 让每个页面都能注册到 EventBus
 */
public class Event {

	/**
	 * An empty marker type: only its class matters when EventBus matches subscriber methods.
	 */
	public static class ItemListEvent {
	}
}
