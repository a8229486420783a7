package com.prinetra.base.mvp;

/**
 * View of the not-teacher page (and of the scan fragment, which shares it). Its presenter calls
 * nothing back, so the interface has no methods.
 */
public interface NotTeacherView {
}
