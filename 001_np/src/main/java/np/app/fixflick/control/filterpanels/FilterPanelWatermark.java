/*
 * Edits a job's watermark part through two 0-to-1 sliders (opacity and size), a choice box of
 * stored watermark images and nine placement toggles. updateWatermarkItems fills the choice box
 * together with two maps between list positions and image ids. updateJobFromUi and updateUiFromJob
 * use those maps to translate the selection in each direction. The browse handler adds an image to
 * the shared library and then rebuilds the list, so the maps are rebuilt whenever the items
 * change. Placement is stored as a vertical/horizontal alignment code pair, and each toggle maps
 * to one pair.
 */
package np.app.fixflick.control.filterpanels;

import java.io.File;
import java.util.HashMap;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import np.app.fixflick.FileChooserManager;
import np.app.fixflick.FxApp;
import np.app.fixflick.model.JobModel;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartWatermark;
import org.op.video.job.jobparts.JobParts;
import org.op.video.storedimages.StoredImage;
import org.op.video.storedimages.StoredImageLibrary;

public class FilterPanelWatermark extends FilterPanelBase
{
	private SliderWithTextField	alphaSlider;
	@FXML public VBox			fxVbRoot;
	@FXML public HBox			fxHbAlpha;
	@FXML public HBox			fxHbSize;
	private SliderWithTextField	sizeSlider;

	@FXML public ChoiceBox<String>	fxCbWatermark;
	@FXML public Button				fxBtnBrowse;
	
	/**
	 * Maps a choice-box position to a stored image id. It is filled only by updateWatermarkItems,
	 * together with imageIdToIndex, and cleared along with the items so that no position points at
	 * a stale entry.
	 */
	private final HashMap<Integer, Integer> indexToImageId = new HashMap<>();
	private final HashMap<Integer, Integer> imageIdToIndex = new HashMap<>();
	
	/**
	 * Placement toggles; per the alignment comment below, TL is vAlign 3 with hAlign 0, C is
	 * vAlign 1 with hAlign 1, and so on. They are not listed in getFilterControls.
	 */
	@FXML public ToggleButton	fxTbTL, fxTbT, fxTbTR, fxTbR, fxTbBR, fxTbB, fxTbBL, fxTbL, fxTbC;
	@Override
	protected void enableSubControls()
	{

	}
	
	@FXML
	public void fxHandleBtnBrowse()
	{
		FileChooser fc = FileChooserManager.createFileChooser(true, false);
		File f = fc.showOpenDialog(FxApp.getApp().getMainStage());
		if (f != null)
		{
			FileChooserManager.saveOpenedDir(f, FileChooserManager.DIR_OTHER);
			StoredImageLibrary.getInstance().addNew(f, StoredImage.TYPE_WATERMARK);
			// Rebuilding clears and refills the items, so the selection is set again afterwards by
			// picking the last entry.
			updateWatermarkItems();
			fxCbWatermark.getSelectionModel().selectLast();
		}
	}
	
	
	@FXML
	public void fxHandleTb()
	{
		// Writing and then reading back re-selects the toggle that matches the stored alignment.
		// If the click left no toggle selected, the job keeps its old alignment and that toggle is
		// selected again.
		updateJobFromUi();
		updateUiFromJob();
	}


	@Override
	protected BooleanProperty getEnabledBooleanProperty(final JobModel jmodel)
	{
		return jmodel.getFixWatermark();
	}

	@Override
	protected Control[] getFilterControls()
	{
		return new Control[] { alphaSlider.fxSlider, sizeSlider.fxSlider, fxCbWatermark };
	}

	@Override
	protected JobPartWatermark getJobPart()
	{
		return jobParts.getWatermark();
	}

	@Override
	protected String getTpUiBindId()
	{
		return "FiltersPanel.fxTpWatermark";
	}

	@Override
	protected void initControls()
	{
		// Both sliders run from 0 to 1 in 0.01 steps. A double-click resets opacity to 1 and size
		// to 0.1.
		alphaSlider = SliderWithTextField.create(0.01, 0.01, 0, 1, 1, 0, true, false, false, 2);
		alphaSlider.setDoubleClickDefaultValue(1d);
		alphaSlider.setTextOffsetValue(0d);
		fxHbAlpha.getChildren().add(alphaSlider.fxRoot);
		HBox.setHgrow(alphaSlider.fxRoot, Priority.ALWAYS);

		sizeSlider = SliderWithTextField.create(0.01, 0.01, 0, 1, 1, 0, true, false, false, 2);
		sizeSlider.setDoubleClickDefaultValue(0.1d);
		sizeSlider.setTextOffsetValue(0d);
		fxHbSize.getChildren().add(sizeSlider.fxRoot);
		HBox.setHgrow(sizeSlider.fxRoot, Priority.ALWAYS);

		// The items must exist before updateUiFromJob maps the job's stored watermark id to a
		// position.
		updateWatermarkItems();
	}

	private void updateWatermarkItems()
	{
		fxCbWatermark.getItems().clear();
		indexToImageId.clear();
		imageIdToIndex.clear();
		{
			for (StoredImage image : StoredImageLibrary.getInstance().getImages(StoredImage.TYPE_WATERMARK))
			{
				
				String origName = image.getName();
				String name = origName;
				// Suffix counter, restarted for each image. Three images named A become A, A (1)
				// and A (2), because each suffixed candidate is checked again against the items
				// already added.
				int count = 1;
				// make duplicate names unique in the choice box
				while (fxCbWatermark.getItems().contains(name))
				{
					name = origName + " (" + count++ + ")";
				}
				fxCbWatermark.getItems().add(name);
				// The new item's position is the current last index. It is stored in both maps so
				// later lookups work from either side.
				int index = fxCbWatermark.getItems().size() - 1;
				
				indexToImageId.put(index, image.getId());
				imageIdToIndex.put(image.getId(), index);
			}
		}
	}

	@Override
	public void setModel(final JobModel jobModel, final JobParts jobParts)
	{
		super.setModel(jobModel, jobParts);
	}

	@Override
	protected void updateJobFromUi()
	{
		getJobPart().setAlpha(alphaSlider.fxSlider.getValue());
		getJobPart().setSize(sizeSlider.fxSlider.getValue());

		try
		{
			final int index = fxCbWatermark.getSelectionModel().getSelectedIndex();
			// With no selection the index is -1, which has no map entry, so the job gets id -1.
			// updateUiFromJob treats that negative value as no selection.
			final Integer id = indexToImageId.get(index);
			if (id != null)
			{
				getJobPart().setWatermarkId(id);
			}
			else 
			{
				getJobPart().setWatermarkId(-1);
			}
		}
		catch (Exception ex)
		{
			JavaApplication.log(ex);
		}

		
		// If none of the nine toggles is selected, no branch runs and the job keeps its previous
		// alignment.
		final JobPartWatermark jw = getJobPart();
		
		// vAlign: 3 top, 1 center, 4 bottom; hAlign: 0 left, 1 center, 2 right
		if (fxTbB.isSelected())
		{
			jw.setvAlign(4);
			jw.sethAlign(1);		
		}
		else if (fxTbBL.isSelected())
		{
			jw.setvAlign(4);
			jw.sethAlign(0);
		}
		else if (fxTbL.isSelected())
		{
			jw.setvAlign(1);
			jw.sethAlign(0);
		}
		else if (fxTbTL.isSelected())
		{
			jw.setvAlign(3);
			jw.sethAlign(0);
		}
		else if (fxTbT.isSelected())
		{
			jw.setvAlign(3);
			jw.sethAlign(1);
		}
		else if (fxTbTR.isSelected())
		{
			jw.setvAlign(3);
			jw.sethAlign(2);
		}
		else if (fxTbR.isSelected())
		{
			jw.setvAlign(1);
			jw.sethAlign(2);
		}
		else if (fxTbBR.isSelected())
		{
			jw.setvAlign(4);
			jw.sethAlign(2);
		}
		else if (fxTbC.isSelected())
		{
			jw.setvAlign(1);
			jw.sethAlign(1);	
		}
		
	}

	@Override
	protected void updateUiFromJob()
	{
		alphaSlider.fxSlider.setValue(getJobPart().getAlpha());
		sizeSlider.fxSlider.setValue(getJobPart().getSize());

		try
		{
			final int watermarkId = getJobPart().getWatermarkId();
			// An id that is negative, or no longer among the listed images, clears the selection
			// through select(-1).
			if (watermarkId >= 0)
			{
				if (imageIdToIndex.containsKey(watermarkId))
				{
					final int index = imageIdToIndex.get(watermarkId);
					fxCbWatermark.getSelectionModel().select(index);
				}
				else
				{
					fxCbWatermark.getSelectionModel().select(-1);
				}
			}
			else
			{
				fxCbWatermark.getSelectionModel().select(-1);
			}
		}
		catch (Exception ex)
		{
			JavaApplication.log(ex);
		}
		
		// Only the nine pairs below select a toggle; any other pair leaves the toggles as they
		// were.
		final JobPartWatermark jw =  getJobPart();
		if ( 
				jw.getvAlign() == 4 &&
				jw.gethAlign() == 1)
		{
			fxTbB.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 4 &&
				jw.gethAlign() == 0)
		{
			fxTbBL.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 1 &&
				jw.gethAlign() == 0)
		{
			fxTbL.setSelected(true);
		}
		
		else if ( 
				jw.getvAlign() == 3 &&
				jw.gethAlign() == 0)
		{
			fxTbTL.setSelected(true);
		}
		
		else if ( 
				jw.getvAlign() == 3 &&
				jw.gethAlign() == 1)
		{
			fxTbT.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 3 &&
				jw.gethAlign() == 2)
		{
			fxTbTR.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 1 &&
				jw.gethAlign() == 2)
		{
			fxTbR.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 4 &&
				jw.gethAlign() == 2)
		{
			fxTbBR.setSelected(true);
		}
		else if ( 
				jw.getvAlign() == 1 &&
				jw.gethAlign() == 1)
		{
			fxTbC.setSelected(true);
		}
	}

}
