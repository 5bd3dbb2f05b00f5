package com.melvenix.android.config;

/**
 * The search filters' chosen author and label, under the name the contact search imports: the
 * one AuthorManager of the file search (getInstance answers it).
 */
public class AuthorManager extends com.melvenix.android.manager.AuthorManager {
}
