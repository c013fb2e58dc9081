package com.ejiupi2.common.base.draglistener;

/**
 * 页面拖动（滑动返回）结束的监听
 */
public interface OnDragFinishListener {
}
