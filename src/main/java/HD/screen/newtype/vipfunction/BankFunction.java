package HD.screen.newtype.vipfunction;

public class BankFunction {
}
