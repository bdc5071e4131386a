package cc.belnonix.wulanchabuproc.adapter;

/**
 * Declares no fields or methods, so by itself it adapts nothing.
 */
public class TabAdapter {}
