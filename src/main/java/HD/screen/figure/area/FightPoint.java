package HD.screen.figure.area;

public class FightPoint {
}
