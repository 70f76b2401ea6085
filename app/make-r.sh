#!/usr/bin/env bash
# Usage: make-r.sh [BUILD_DIR]. Makes R (and R2, for ButterKnife) with Debian's aapt from src/main/res and the res/ of
# each unpacked AAR, packs the resources into target/resources.ap_, and writes the test config that
# tells Robolectric where they are.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
target=${1:-$app/target}
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/generated-test-resources/com/android/tools"

# The AARs whose own R the libraries read; the AndroidX ones are here only for easypermissions' classes.
res_args=() packages=()
for aar in "$top"/libs/target/aar/*/; do
    case "$(basename "$aar")" in androidx.*) continue ;; esac
    [ -d "$aar/res" ] || continue
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# The packages that the code imports R from.
for p in lib_common module_main module_question module_sign module_studyrate module_videoline \
         mobule_trainoder mobule_busservice module_camera; do
    packages+=("com.wellano.chat.carfriend_bf.$p")
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

# R2 (ButterKnife's constant copy of R) for the packages whose code reads it.
for p in module_main module_question module_videoline mobule_busservice; do
    r="$gen/com/wellano/chat/carfriend_bf/$p"
    sed 's/public final class R /public final class R2 /; s/private R()/private R2()/' "$r/R.java" > "$r/R2.java"
done

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wellano.chat.carfriend_bf
PROPS
