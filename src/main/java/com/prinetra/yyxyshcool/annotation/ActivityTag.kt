package com.prinetra.yyxyshcool.annotation

/**
 * 标记页面类
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityTag
