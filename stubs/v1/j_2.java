// Stand-in for a Mobile Ads badness (problem) report handed to the badness reporter.
package v1;

public class j_2 {
}
