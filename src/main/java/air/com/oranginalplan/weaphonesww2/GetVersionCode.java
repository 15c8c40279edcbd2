/*
 * Prints the fixed version string 1.5.0 to standard output when run.
 */
package air.com.oranginalplan.weaphonesww2;

public class GetVersionCode{
  public static void main(String[] args){
      System.out.println("1.5.0");
  }
}
