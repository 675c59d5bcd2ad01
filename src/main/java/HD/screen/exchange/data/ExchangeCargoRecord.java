package HD.screen.exchange.data;

public class ExchangeCargoRecord {
}
