package com.jalvilor.Beans;

/** Online top-up details; HomeFragment keeps one. */
public class OnlinetopupGese {
}
