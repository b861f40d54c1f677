// Reference data of the app-server stand-in: the made-up rows in stubs/server/seed/*.json that the
// real backend's administrators would enter (enterprises, configurations, templates, registers).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Seeds {

    /** Seed file (without .json) = collection name, and its id field. */
    static final String[][] FILES = {
            {"enterprises", "EnterpriseID"},
            {"soilTestConfigs", "ConfigureID"},
            {"holeCodeTypes", "Id"},
            {"geoTemplates", "TemplateID"},
            {"templateDetails", "TemplateID"},
            {"specifications", "SpecificationID"},
            {"apk", "Edition"},
            {"laborUnits", "Ids"},
            {"laboratories", "LaboratoryID"},
            {"equipment", "EquipmentID"},
            {"monitors", "DeviceID"},
            {"attendanceRules", "AttendanceRuleId"},
            {"disclosures", "Id"},
            {"documentDirectories", "DirectoryID"},
            {"folderDocuments", "DocumentID"},
            {"samplingTestParams", "RecordID"},
            {"mapLayers", "LayerID"},
    };

    private Seeds() {
    }

    /** Loads each seed file into its collection unless the data folder already holds that collection. */
    static void load(Store store, File dir) {
        for (String[] f : FILES) {
            if (!store.isEmpty(f[0], f[1])) continue;
            File file = dir == null ? null : new File(dir, f[0] + ".json");
            if (file == null || !file.isFile()) continue;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                Store.Coll c = store.coll(f[0], f[1]);
                for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                    c.put(e.getAsJsonObject());
                }
            } catch (Exception e) {
                StubServer.log("bad seed file " + file + ": " + e);
            }
        }
        store.flush();
    }
}
