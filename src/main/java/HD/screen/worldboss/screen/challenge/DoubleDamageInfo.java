package HD.screen.worldboss.screen.challenge;

public class DoubleDamageInfo {
}
