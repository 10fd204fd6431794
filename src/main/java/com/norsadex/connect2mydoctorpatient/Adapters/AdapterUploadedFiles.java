/*
 * Shows uploaded report files in a RecyclerView, one row per ReportModel with its file name, an
 * optional report date, a type icon picked from the file extension and a delete icon. The host
 * sets the list, an optional mode string and a listener before rows are bound. Each row then
 * passes delete taps and row taps to that listener, together with the row's own model. The delete
 * icon appears only when the mode is "upload". The Context captured while creating rows is the one
 * the binding step uses to load icons.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.ReportModel;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.List;

public class AdapterUploadedFiles extends RecyclerView.Adapter<AdapterUploadedFiles.UploadedFilesViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for drawables; this
     * works because RecyclerView only binds holders it has already created.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ReportModel> reportModels;
    /**
     * Mode flag compared with "upload"; any other value, including this default, hides the delete
     * icon.
     */
    private String type = "";
    private UploadAdapterOnItemClickListener uploadAdapterOnItemClickListener;

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadAdapterOnItemClickListener(UploadAdapterOnItemClickListener uploadAdapterOnItemClickListener) {
        this.uploadAdapterOnItemClickListener = uploadAdapterOnItemClickListener;
    }

    /**
     * Only swaps the reference; RecyclerView redraws rows after one of the adapter's notify calls.
     */
    public void setReportModels(List<ReportModel> reportModels) {
        this.reportModels = reportModels;
    }

    @NonNull
    @Override
    public UploadedFilesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Built once from the first parent's context and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        context = parent.getContext();
        View view = layoutInflater.inflate(R.layout.item_uploaded_files, parent, false);
        return new UploadedFilesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadedFilesViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ReportModel reportModel = reportModels.get(position);
        holder.fileNameTextView.setText(reportModel.getFileName());
        holder.dateTextView.setText(reportModel.getDateOfReport());
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item.
        if (type.equals("upload")) {
            holder.deleteImageView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadAdapterOnItemClickListener != null) {
                    uploadAdapterOnItemClickListener.deleteButtonClicked(reportModel);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadAdapterOnItemClickListener != null) {
                    uploadAdapterOnItemClickListener.itemClicked(reportModel);
                }
            }
        });

        // A null or empty date removes the date line with GONE so the file name stands alone; both
        // branches are set for the same recycling reason.
        if (reportModel.getDateOfReport() == null || reportModel.getDateOfReport().equals("")) {
            holder.dateTextView.setVisibility(View.GONE);
        } else {
            holder.dateTextView.setVisibility(View.VISIBLE);
        }

        // Matched case-insensitively, so "PDF" and "pdf" both give the PDF icon; an extension such
        // as "docx" falls to the generic document icon.
        switch (reportModel.getFiletypes().toLowerCase()) {
            case "pdf":
                holder.fileTypeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                break;
            case "jpg":
                holder.fileTypeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_jpg));
                break;
            case "png":
                holder.fileTypeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_png));
                break;
            default:
                holder.fileTypeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_document));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // data arrives.
        return reportModels == null ? 0 : reportModels.size();
    }

    static class UploadedFilesViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameTextView;
        TextView dateTextView;
        ImageView fileTypeImageView;
        ImageView deleteImageView;

        public UploadedFilesViewHolder(@NonNull View itemView) {
            super(itemView);

            fileNameTextView = itemView.findViewById(R.id.fileNameTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            fileTypeImageView = itemView.findViewById(R.id.fileTypeImageView);
            deleteImageView = itemView.findViewById(R.id.deleteImageView);

        }
    }

    /**
     * Both callbacks receive the bound ReportModel itself rather than a position.
     */
    public interface UploadAdapterOnItemClickListener {
        public void deleteButtonClicked(ReportModel reportModel);

        public void itemClicked(ReportModel reportModel);
    }
}
