// Stand-in for a loading-view library's service: AppActivity holds a field of this type and never
// calls it.
package c.d.a.a;

public class a_2 {
}
