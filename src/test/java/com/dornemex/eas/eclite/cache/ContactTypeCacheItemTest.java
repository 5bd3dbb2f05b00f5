/*
 * Checks the two per-person caches through their static methods only: contact types and
 * departments are written with insertOrUpdate and read back with their load methods. The tests
 * show how each cache keeps and orders a person's rows. A non-empty list replaces what was stored
 * for that person, and other people's rows are left alone. Reads come back sorted by type rather
 * than in insertion order.
 */
package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;

import com.dornemex.eas.eclite.model.ContactType;
import com.dornemex.eas.eclite.model.Department;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cached ways to reach a person and their departments: kept per person, replaced as a whole,
 * read back in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTypeCacheItemTest {

    /**
     * Builds a contact whose label is derived from its type, so type 2 gets "t2". Entries then
     * differ only in type and value.
     */
    private static ContactType contact(int type, String value) {
        ContactType c = new ContactType();
        c.type = type;
        c.text = "t" + type;
        c.value = value;
        return c;
    }

    private static Department dept(String name, int type) {
        Department d = new Department();
        // The department id is the lower-cased name, so "Sales" becomes "sales".
        d.departmentId = name.toLowerCase();
        d.departmentName = name;
        d.jobTitle = "Engineer";
        d.orgName = "Acme";
        d.departmentType = type;
        return d;
    }

    @Test
    public void contactTypesAreReplacedPerPersonAndReadByType() {
        ContactTypeCacheItem.insertOrUpdate("p1", Arrays.asList(contact(2, "ann@acme.example"), contact(1, "555")));
        ContactTypeCacheItem.insertOrUpdate("p2", Arrays.asList(contact(1, "777")));
        // An empty list leaves p1's two stored entries in place, as the size check below expects.
        // Only a non-empty list replaces them.
        ContactTypeCacheItem.insertOrUpdate("p1", Collections.<ContactType>emptyList());
        List<ContactType> p1 = ContactTypeCacheItem.loadContactsByPersonId("p1");
        // The order follows type, not insertion: the type 1 entry "555" was passed second but is
        // read first.
        assertEquals(2, p1.size());
        assertEquals("555", p1.get(0).value);
        assertEquals("ann@acme.example", p1.get(1).value);

        // A non-empty list replaces both earlier entries for p1. p2's entry is stored under its
        // own person id and stays, as the last assertion shows.
        ContactTypeCacheItem.insertOrUpdate("p1", Arrays.asList(contact(3, "x")));
        assertEquals(1, ContactTypeCacheItem.loadContactsByPersonId("p1").size());
        assertEquals("777", ContactTypeCacheItem.loadContactsByPersonId("p2").get(0).value);
    }

    @Test
    public void mainDepartmentComesFirstAndDeleteClears() {
        // Sales has type 0 and Research has type 1. The load puts Research first, so type 1 is the
        // department that heads the list.
        DepartmentTypeCacheItem.insertOrUpdate("p1", Arrays.asList(dept("Sales", 0), dept("Research", 1)));
        List<Department> depts = DepartmentTypeCacheItem.loadDepartmentsByPersonId("p1");
        assertEquals("Research", depts.get(0).departmentName);
        // The second row is Sales, and its organisation name is kept as it was written.
        assertEquals("Acme", depts.get(1).orgName);
        DepartmentTypeCacheItem.deleteDepts("p1");
        assertEquals(0, DepartmentTypeCacheItem.loadDepartmentsByPersonId("p1").size());
    }
}
