package wps;

/**
 * Stand-in for the office SDK's support check under the name the profile's timeline calls, which
 * no registry serves: the same check as office.OfficeSupport (whether the office app is there).
 */
public class WpsSupport extends office.OfficeSupport {
}
