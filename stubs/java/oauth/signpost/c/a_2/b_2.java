package oauth.signpost.c.a_2;

/**
 * Stand-in, under the short name the app's files use, for the signing library's upload
 * parameters, which no registry serves under this name: the file to send (path), the name it
 * goes by (name, the file's own when null) and its content type (cPQ).
 */
public class b_2 {

    public String path;
    public String name;
    public String cPQ;
}
