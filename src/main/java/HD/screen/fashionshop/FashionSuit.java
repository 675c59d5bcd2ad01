package HD.screen.fashionshop;

public class FashionSuit {
}
