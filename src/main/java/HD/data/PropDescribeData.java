/*
 * Turns the part-type number in a server item-description reply into a new instance of the
 * matching PropDescribeConnect class, through the single switch in getJString. Each known type
 * builds a fresh object on every call, so no part is shared between two descriptions. Types 1 to
 * 22 each map to one class, and any other number yields null.
 */
package HD.data;

import HD.ui.describe.propdata.BindingDescribe;
import HD.ui.describe.propdata.CharterDescribe;
import HD.ui.describe.propdata.CuisineDescribe;
import HD.ui.describe.propdata.CuisinePropertyDescribe;
import HD.ui.describe.propdata.DemandDescribe;
import HD.ui.describe.propdata.DrugDescribe;
import HD.ui.describe.propdata.EndureDescribe;
import HD.ui.describe.propdata.EnergyDescribe;
import HD.ui.describe.propdata.EquipDescribe;
import HD.ui.describe.propdata.ExpDescribe;
import HD.ui.describe.propdata.FormulaDescribe;
import HD.ui.describe.propdata.GroupDescribe;
import HD.ui.describe.propdata.IntroduceDescribe;
import HD.ui.describe.propdata.LevelDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.PropertyDescribe;
import HD.ui.describe.propdata.PropertyGemDescribe;
import HD.ui.describe.propdata.RecoverDescribe;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.describe.propdata.WeightDescribe;

/**
 * Makes the part of an item description that a type number in the server's reply stands for.
 */
public class PropDescribeData {

	/**
	 * A new, unread part for the type, or null for an unknown type.
	 */
	public static PropDescribeConnect getJString(int type) {
		// Each type from 1 to 22 has exactly one case with its own describe class. A new part type
		// needs a case here, or getJString returns null for it.
		switch (type) {
		case 1:
			return new TitleDescribe();
		case 2:
			return new EquipDescribe();
		case 3:
			return new PropertyDescribe();
		case 4:
			return new EndureDescribe();
		case 5:
			return new DemandDescribe();
		case 6:
			return new SlotDescribe();
		case 7:
			return new SkillDescribe();
		case 8:
			return new ExpDescribe();
		case 9:
			return new OrnamentDescribe();
		case 10:
			return new IntroduceDescribe();
		case 11:
			return new DrugDescribe();
		case 12:
			return new LevelDescribe();
		case 13:
			return new RecoverDescribe();
		case 14:
			return new FormulaDescribe();
		case 15:
			return new CuisineDescribe();
		case 16:
			return new EnergyDescribe();
		case 17:
			return new GroupDescribe();
		case 18:
			return new CuisinePropertyDescribe();
		case 19:
			return new PropertyGemDescribe();
		case 20:
			return new BindingDescribe();
		case 21:
			return new WeightDescribe();
		case 22:
			// Type 22 is the highest mapped number, so 22 gives a CharterDescribe and 23 falls
			// through to null.
			return new CharterDescribe();
		}
		// Type 0, negative types and anything above 22 land here, so callers must check for null
		// before reading a part.
		return null;
	}
}
