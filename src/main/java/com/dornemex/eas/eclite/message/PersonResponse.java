package com.dornemex.eas.eclite.message;

/** One person's details, with their contact entries and departments (PersonDetailResponse). */
public class PersonResponse extends PersonDetailResponse {
}
