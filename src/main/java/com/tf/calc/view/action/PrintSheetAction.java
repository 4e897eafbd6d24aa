/*
 * Prints or previews a calc book. Each request builds a fresh PrintManager from the book view's
 * book, graphics, view layout, controller and print options, and each one gets a new
 * CalcPrintPainter. The static printSheet installs a PrintHandler before printing. printToService
 * sends the job to a given PrintService with an attribute set and page range, then clears the
 * handler. printWithMap hands a settings map to printPages, and printPreview calls preview. The
 * three instance methods pass printFlag and printOption, fields this class reads but does not
 * declare.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.CalcPrintPainter;
import com.tf.calc.view.ui.CalcViewDependency;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.print.PrintHandler;
import com.tf.cvcalc.view.print.PrintManager;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.MenuDependency;
import com.tf.cvcalc.view.ui.PrintableDependency;
import com.tf.cvcalc.view.ui.SheetViewDependency;

import java.util.HashMap;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Does print options action on sheets in a workbook
 * 
 */
public class PrintSheetAction extends PrintAction {

	/**
	 * The shared instance lists seven dependency objects, which go to the PrintAction constructor.
	 */
	public static final PrintSheetAction INSTANCE = new PrintSheetAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   PrintableDependency.INSTANCE,
		   SheetViewDependency.INSTANCE,
		   CalcViewDependency.INSTANCE,
		   MenuDependency.INSTANCE,
		   EditModeDependency.INSTANCE
		});
		
	 /**
	  * Constructor.
	  */
	 protected PrintSheetAction(ActionDependency[] dependencies) {
		 super(dependencies);
	 }	 
	 
	 
	 /**
	  * Prints the book shown in the given book view.
	  * 
	  * @param bookView
	  * @param asPreview
	  * @param copy
	  * @param collated
	  * @param selectionOnly
	  */
	 public static void printSheet(BookView bookView, 
									boolean asPreview, 
									int copy, 
									boolean collated, 
									boolean selectionOnly) {
		 // The three nulls fill the print-service, attribute-set and page-range slots;
		 // printToService below passes ps, pSet and range in those same positions.
		 PrintManager pam = new com.tf.cvcalc.view.print.PrintManager(bookView.getBook(), null, null, null,
				  									bookView.getGraphics(),
				                                    bookView.getViewLayout(),
				                                    bookView.getController(),
				                                    createPrintOptions(bookView), bookView, new CalcPrintPainter());
		 	
		 // The handler is attached before print is called, so it is already in place when the job
		 // starts. It receives both the view and this manager.
		 pam.setPrintHandler(new PrintHandler(bookView, pam));
		 // Fixed values false and true stand where the instance methods pass printFlag and
		 // printOption, so this static path does not depend on any instance's state.
		 pam.print(asPreview, copy, collated, selectionOnly, null, false, true);
	 }
	 
	 /**
	  * The page range and the service both come from the caller. Passing null for ps or pSet gives
	  * the same constructor arguments that printSheet uses.
	  */
	 public final void printToService(BookView view, PrintService ps, PrintRequestAttributeSet pSet, 
	                                   int[] range, int copy, boolean collated, boolean selectionOnly) {
	     PrintManager pam = new com.tf.cvcalc.view.print.PrintManager(view.getBook(), ps, pSet, range,
				    									view.getGraphics(),
				    									view.getViewLayout(),
				    									view.getController(),
				    									createPrintOptions(view), view, new CalcPrintPainter());
	     
	     // asPreview is hard-wired to false here, so this method always prints and never previews.
	     pam.print(false, copy, collated, selectionOnly, null, printFlag, printOption);
	     pam.setPrintHandler(null);
	 }
	 
	 public final void printWithMap(BookView view, Sheet s, int[] range, HashMap settings){
	     // range goes in the page-range slot. The map settings is handed to printPages.
	     PrintManager pam = new com.tf.cvcalc.view.print.PrintManager(view.getBook(), null, null, range,
														view.getGraphics(),
														view.getViewLayout(),
														view.getController(),
														createPrintOptions(view), view, new CalcPrintPainter());
	     
	     pam.printPages(settings, printFlag, printOption);
	 }
	 
	 /**
	  * Unlike the printing methods, this one passes no copy count, collation or selection flag;
	  * only show and the two instance print fields reach preview.
	  */
	 public final void printPreview(BookView view, Sheet s, boolean show){
	     PrintManager pam= new com.tf.cvcalc.view.print.PrintManager(view.getBook(), null, null, null,
														view.getGraphics(),
														view.getViewLayout(),
														view.getController(),
														createPrintOptions(view), view, new CalcPrintPainter());
          
	     // show is passed straight to preview together with the instance print flags.
	     pam.preview(show, printFlag, printOption);
	 }
	 
}
