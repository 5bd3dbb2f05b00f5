package com.dornemex.eas.eclite.domain;

/** A person, under the package name some callers use: the model's Person. */
public class Person extends com.dornemex.eas.eclite.model.Person {
}
