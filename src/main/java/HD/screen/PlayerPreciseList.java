package HD.screen;

public class PlayerPreciseList {
}
