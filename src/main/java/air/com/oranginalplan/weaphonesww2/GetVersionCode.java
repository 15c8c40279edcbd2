package air.com.oranginalplan.weaphonesww2;

public class GetVersionCode{
  public static void main(String[] args){
      // Prints 1.5.0; the two literals are joined into one string.
      System.out.println("1.5"+".0");
  }
}
